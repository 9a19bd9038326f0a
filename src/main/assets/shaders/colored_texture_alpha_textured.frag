precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform vec4 u_color;
varying vec2 v_texcoord;

void main() {
    vec4 c = vec4(texture2D(u_texture0, v_texcoord).rgb, texture2D(u_texture1, v_texcoord).r);
    gl_FragColor = c * u_color;
}
