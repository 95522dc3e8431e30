#version 300 es
precision mediump float;
precision mediump sampler3D;
uniform sampler2D _MainTex;
uniform sampler3D _LUT;
uniform vec2 _colorBufferSize;
in vec2 vUv;
out vec4 fragColor;

void main() {
    vec4 color = texture(_MainTex, vUv);
    // Sample the table at texel centres: 16 entries per axis.
    vec3 uvw = clamp(color.rgb, 0.0, 1.0) * (15.0 / 16.0) + 0.5 / 16.0;
    fragColor = vec4(texture(_LUT, uvw).rgb, color.a);
}
