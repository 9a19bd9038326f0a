precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
varying vec2 v_texcoord;

void main() {
    gl_FragColor = vec4(texture2D(u_texture0, v_texcoord).rgb, texture2D(u_texture1, v_texcoord).r);
}
