precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform mat4 u_colorMatrix;
uniform float u_alpha;
varying vec2 v_texcoord;

void main() {
    vec3 c = texture2D(u_texture0, v_texcoord).rgb;
    float a = texture2D(u_texture1, v_texcoord).r;
    gl_FragColor = vec4((u_colorMatrix * vec4(c, 1.0)).rgb, a * u_alpha);
}
