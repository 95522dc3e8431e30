#version 300 es
// Head albedo: main texture times the base colour plus its offset, then the mask layer, layer 1
// and layer 2 painted over where their alpha is set.
precision mediump float;
uniform sampler2D _MainTex;
uniform sampler2D _Mask;
uniform sampler2D _Layer_1_Map;
uniform sampler2D _Layer_2_Map;
uniform vec4 _Color;
uniform vec3 _ColorOffset;
uniform vec3 _MaskLayerColor;
uniform vec3 _Layer1Color;
uniform vec3 _Layer2Color;
uniform float _MaskLayerColorIntensity;
uniform float _Layer1ColorIntensity;
uniform float _Layer2ColorIntensity;
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 base = texture(_MainTex, vUv);
    vec3 rgb = base.rgb * _Color.rgb + _ColorOffset;
    rgb = mix(rgb, _MaskLayerColor, texture(_Mask, vUv).a * _MaskLayerColorIntensity);
    rgb = mix(rgb, _Layer1Color, texture(_Layer_1_Map, vUv).a * _Layer1ColorIntensity);
    rgb = mix(rgb, _Layer2Color, texture(_Layer_2_Map, vUv).a * _Layer2ColorIntensity);
    fragColor = vec4(clamp(rgb, 0.0, 1.0), base.a * _Color.a);
}
