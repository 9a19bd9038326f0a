precision mediump float;
uniform sampler2D u_texture0;
uniform float u_alpha;
varying vec2 v_texcoord;

void main() {
    vec4 c = texture2D(u_texture0, v_texcoord);
    gl_FragColor = vec4(c.rgb, c.a * u_alpha);
}
