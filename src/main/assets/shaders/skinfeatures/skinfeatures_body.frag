#version 300 es
// Body albedo: main texture times the base colour plus its offset, with layer 1 painted over
// where its alpha is set.
precision mediump float;
uniform sampler2D _MainTex;
uniform sampler2D _Layer_1_Map;
uniform vec4 _Color;
uniform vec3 _ColorOffset;
uniform vec3 _Layer1Color;
uniform float _Layer1ColorIntensity;
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 base = texture(_MainTex, vUv);
    vec3 rgb = base.rgb * _Color.rgb + _ColorOffset;
    rgb = mix(rgb, _Layer1Color, texture(_Layer_1_Map, vUv).a * _Layer1ColorIntensity);
    fragColor = vec4(clamp(rgb, 0.0, 1.0), base.a * _Color.a);
}
