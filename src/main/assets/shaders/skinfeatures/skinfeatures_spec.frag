#version 300 es
// Specular merge: the specular map, without highlights where the mask is set.
precision mediump float;
uniform sampler2D _SpecColor;
uniform sampler2D _Mask;
uniform float _MaskLayerColorIntensity;
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 value = texture(_SpecColor, vUv);
    float mask = texture(_Mask, vUv).a * _MaskLayerColorIntensity;
    fragColor = vec4(value.rgb * (1.0 - mask), value.a);
}
