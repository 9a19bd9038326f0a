uniform mat4 u_mvpMatrix;
attribute vec4 a_position;
attribute vec2 a_texcoord0;
varying vec2 v_texcoord;

void main() {
    v_texcoord = a_texcoord0;
    gl_Position = u_mvpMatrix * a_position;
}
