#version 300 es
// Glossiness merge: the glossiness map, made matte where the mask is set.
precision mediump float;
uniform sampler2D _Glossiness;
uniform sampler2D _Mask;
uniform float _MaskLayerColorIntensity;
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 value = texture(_Glossiness, vUv);
    float mask = texture(_Mask, vUv).a * _MaskLayerColorIntensity;
    fragColor = vec4(value.rgb * (1.0 - mask), value.a);
}
