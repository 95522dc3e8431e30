#version 300 es
// Seven-tap Gaussian blur of the irradiance texture along vStep.
precision mediump float;
uniform sampler2D _MainTex;
in vec2 vUv;
in vec2 vStep;
out vec4 fragColor;

void main() {
    const float w0 = 0.383;
    const float w1 = 0.242;
    const float w2 = 0.061;
    const float w3 = 0.006;
    vec4 sum = texture(_MainTex, vUv) * w0;
    sum += (texture(_MainTex, vUv + vStep) + texture(_MainTex, vUv - vStep)) * w1;
    sum += (texture(_MainTex, vUv + 2.0 * vStep) + texture(_MainTex, vUv - 2.0 * vStep)) * w2;
    sum += (texture(_MainTex, vUv + 3.0 * vStep) + texture(_MainTex, vUv - 3.0 * vStep)) * w3;
    fragColor = sum;
}
