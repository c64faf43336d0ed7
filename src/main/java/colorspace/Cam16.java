/*
 * Converts colors between ARGB and the CAM16 appearance model. fromInt runs the forward model: it
 * linearizes the channels, maps them to XYZ and then to CAM16 RGB, and adapts and compresses each
 * channel. It then derives hue, J, chroma, J* and the M*-based a* and b*. fromJch fills the same
 * fields directly from J, chroma and hue, and toXyz inverts the model back to XYZ and hands off to
 * XyzToArgb.
 */
package colorspace;

import android.graphics.Color;

import app.support.CursorQueries;

import colorconversion.XyzToArgb;

// CAM16 color appearance: hue, chroma, lightness J, J*, a* and b*.
public final class Cam16 {

    /**
     * Hue angle in degrees, which fromInt wraps into [0, 360).
     */
    public final float hue;
    public final float chroma;
    public final float jLightness;
    /**
     * Holds J* = 1.7J / (1 + 0.007J), not a separate brightness, so J = 50 gives 85 / 1.35 ≈
     * 62.96.
     */
    public final float brightness;
    public final float astar;
    public final float bstar;

    public Cam16(float hue, float chroma, float jLightness, float brightness, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.jLightness = jLightness;
        this.brightness = brightness;
        this.astar = astar;
        this.bstar = bstar;
    }

    // Converts an ARGB color to CAM16 under the default viewing conditions.
    public static Cam16 fromInt(int argbColorInt) {
        ViewingConditions vc = ViewingConditions.DEFAULT;

        final float redFloat = CursorQueries.linearized(Color.red(argbColorInt));
        final float greenFloat = CursorQueries.linearized(Color.green(argbColorInt));
        final float blueFloat = CursorQueries.linearized(Color.blue(argbColorInt));
        float[][] rgbToXyzTransformationMatrix = CursorQueries.srgbToXyz;
        float xComponent = (rgbToXyzTransformationMatrix[0][0] * redFloat)
                + (rgbToXyzTransformationMatrix[0][1] * greenFloat)
                + (rgbToXyzTransformationMatrix[0][2] * blueFloat);
        float yComponent = (rgbToXyzTransformationMatrix[1][0] * redFloat)
                + (rgbToXyzTransformationMatrix[1][1] * greenFloat)
                + (rgbToXyzTransformationMatrix[1][2] * blueFloat);
        float zComponent = (redFloat * rgbToXyzTransformationMatrix[2][0])
                + (greenFloat * rgbToXyzTransformationMatrix[2][1])
                + (blueFloat * rgbToXyzTransformationMatrix[2][2]);

        float[][] xyzToCam16Rgb = CursorQueries.xyzToCam16Rgb;
        float rC = (xyzToCam16Rgb[0][0] * xComponent)
                + (xyzToCam16Rgb[0][1] * yComponent)
                + (xyzToCam16Rgb[0][2] * zComponent);
        float gC = (xyzToCam16Rgb[1][0] * xComponent)
                + (xyzToCam16Rgb[1][1] * yComponent)
                + (xyzToCam16Rgb[1][2] * zComponent);
        float bC = (xComponent * xyzToCam16Rgb[2][0])
                + (yComponent * xyzToCam16Rgb[2][1])
                + (zComponent * xyzToCam16Rgb[2][2]);
        // Scales each CAM16 RGB channel by the viewing-condition factors before the nonlinear
        // response.
        float rD = (vc.rgbFactors[0] * rC);
        float gD = (vc.rgbFactors[1] * gC);
        float bD = (vc.rgbFactors[2] * bC);
        float fl = vc.luminanceAdaptation;
        // Nonlinear response per channel: x = (|c| * FL / 100)^0.42, then 400x / (x + 27.13) with
        // the sign restored, so x = 1 gives about 14.22.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // redness-greenness
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0f;
        // yellowness-blueness
        float b = (float) (rA + gA - bA * 2.0) / 9.0f;
        float gA20 = gA * 20.0f;
        // u = R + G + 1.05B feeds the chroma term t, and p2 = 2R + G + 0.05B is the achromatic
        // response before nbb scaling.
        float u = (21.0f * bA + (rA * 20.0f + gA20)) / 20.0f;
        float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
        float atanDegrees = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        // atan2 gives -180 to 180 degrees, so a result of -90 becomes 270.
        if (atanDegrees < 0.0f) {
            atanDegrees += 360.0f;
        } else if (atanDegrees >= 360.0f) {
            atanDegrees -= 360.0f;
        }
        float h2 = 3.1415927f * atanDegrees / 180.0f;
        float ac = p2 * vc.nbb;
        float aw = vc.achromaticWhite;
        float surroundFactor = vc.surroundFactor;
        // J = 100 * (A / Aw) raised to lightnessExponent times surroundFactor, so a response equal
        // to achromatic white gives J = 100.
        float j = (float) Math.pow(ac / aw, vc.lightnessExponent * surroundFactor) * 100.0f;
        Math.sqrt(j / 100.0f);
        float awPlus4 = aw + 4.0f;
        // include the hue angle bonus
        float t = (float) (Math.cos((atanDegrees < 20.14 ? 360.0f + atanDegrees : atanDegrees) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * vc.nc * vc.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        // alpha = (1.64 - 0.29^n)^0.73 * t^0.9 with n the background ratio, and then C = alpha *
        // sqrt(J / 100), so J = 25 halves alpha.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = vc.luminanceAdaptationRoot * c;
        Math.sqrt(alpha * surroundFactor / awPlus4);
        // M* = ln(1 + 0.0228M) / 0.0228, because 43.85965 is 1 / 0.0228, and M = 0 gives M* = 0.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        double hRad = h2;
        float mX = mstar * (float) Math.cos(hRad);
        float mY = mstar * (float) Math.sin(hRad);

        return new Cam16(atanDegrees, c, j, 1.7f * j / (0.007f * j + 1.0f), mX, mY);
    }

    // Builds a CAM16 color from lightness J, chroma and hue in degrees under the default viewing conditions.
    public static Cam16 fromJch(float j, float chroma, float hue) {
        // Hue is stored as given, without wrapping into [0, 360). Only the M*, a* and b* steps of
        // fromInt are repeated here, with M taken from the given chroma.
        ViewingConditions vc = ViewingConditions.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlus4 = vc.achromaticWhite + 4.0f;
        float m = vc.luminanceAdaptationRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(jRatio) * vc.surroundFactor / awPlus4);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hRad = 3.1415927f * hue / 180.0f;
        float astar = mstar * (float) Math.cos(hRad);
        float bstar = mstar * (float) Math.sin(hRad);
        return new Cam16(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    // Converts this color under the given viewing conditions to ARGB.
    public int toXyz(ViewingConditions vc) {
        float chroma = this.chroma;
        float jLightness = this.jLightness;
        float alpha;
        // Zero chroma or zero J skips the division by sqrt(J / 100). alpha = 0 then makes t,
        // gamma, a and b zero, which gives a neutral color.
        if (chroma != 0.0 && jLightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(jLightness / 100.0);
        } else {
            alpha = 0.0f;
        }
        // Inverts alpha = (1.64 - 0.29^n)^0.73 * t^0.9 by dividing out the background term and
        // raising the result to 1 / 0.9.
        float t =
                (float)
                        Math.pow(
                                alpha / Math.pow(1.64 - Math.pow(0.29, vc.backgroundRatio), 0.73),
                                1.1111111111111112);
        double hRad = hue * 3.1415927f / 180.0f;
        // Same eccentricity term as fromInt, without its 360-degree shift, which has no effect on
        // the cosine.
        float eHue = (float) (Math.cos(2.0 + hRad) + 3.8) * 0.25f;
        // Recovers the achromatic response A from J, inverting J = 100 * (A / Aw)^(c * z).
        float ac =
                vc.achromaticWhite
                        * (float)
                                Math.pow(
                                        jLightness / 100.0,
                                        1.0 / vc.surroundFactor / vc.lightnessExponent);
        float p1 = eHue * 3846.1538f * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;

        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);

        // gamma is the a, b magnitude recovered from t, hue and p2 by solving the forward chroma
        // term.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // Undoes the forward a, b and p2 combinations, giving the compressed channel responses.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;

        // Inverse compression: |c| = (100 / FL) * (27.13|x| / (400 - |x|))^(1 / 0.42). A response
        // above 400 makes the base negative, and max clamps it to zero.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rC =
                Math.signum(rA)
                        * (100.0f / vc.luminanceAdaptation)
                        * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC =
                Math.signum(gA)
                        * (100.0f / vc.luminanceAdaptation)
                        * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC =
                Math.signum(bA)
                        * (100.0f / vc.luminanceAdaptation)
                        * (float) Math.pow(bCBase, 2.380952380952381);
        // Divides out the viewing-condition factors applied in the forward model.
        float rF = rC / vc.rgbFactors[0];
        float gF = gC / vc.rgbFactors[1];
        float bF = bC / vc.rgbFactors[2];

        // Returns to XYZ with the CAM16 RGB inverse matrix, and XyzToArgb then encodes the ARGB
        // int.
        float[][] matrix = CursorQueries.cam16RgbToXyz;
        float x = (matrix[0][0] * rF) + (matrix[0][1] * gF) + (matrix[0][2] * bF);
        float y = (matrix[1][0] * rF) + (matrix[1][1] * gF) + (matrix[1][2] * bF);
        float z = (rF * matrix[2][0]) + (gF * matrix[2][1]) + (bF * matrix[2][2]);

        return XyzToArgb.toArgb(x, y, z);
    }
}
