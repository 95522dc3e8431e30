#version 300 es
// Skin irradiance pre-pass, plain unlit form: the albedo times the base colour.
precision mediump float;
uniform sampler2D _MainTex;
uniform vec4 _Color;
uniform vec4 _MainTextureRect;
in vec2 vUv;
out vec4 fragColor;

void main() {
    fragColor = texture(_MainTex, _MainTextureRect.xy + vUv * _MainTextureRect.zw) * _Color;
}
