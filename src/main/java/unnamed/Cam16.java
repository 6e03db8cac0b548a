/*
 * Converts colors between packed ARGB integers and the CAM16 appearance model, keeping hue in
 * degrees, chroma, lightness J and the uniform coordinates J*, a* and b*. fromInt runs the forward
 * model: it linearizes sRGB, maps it to XYZ and then to cone-like responses, applies the
 * adaptation factors and nonlinear compression of the viewing conditions, and derives hue,
 * lightness and chroma. fromJch skips the forward model and only derives J*, a* and b* from the
 * given J, C and h. toInt inverts the model with caller-supplied viewing conditions, while both
 * factories always use ViewingConditions.DEFAULT.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16 {
    /**
     * Hue angle in degrees; fromInt wraps it into [0, 360), while fromJch stores whatever it is
     * given.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Uniform lightness J* = 1.7J / (1 + 0.007J); for J = 100 this gives 170 / 1.7 = 100.
     */
    public final float jstar;
    /**
     * a* and b* are the Cartesian projection, along the hue angle, of the log-compressed
     * colorfulness.
     */
    public final float astar;
    public final float bstar;

    public Cam16(float hue, float chroma, float lightness, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    public static Cam16 fromInt(int argb) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        // Channels are linearized first because the sRGB-to-XYZ matrix applies to linear light.
        float redL = ColorMath.linearized(Color.red(argb));
        float greenL = ColorMath.linearized(Color.green(argb));
        float blueL = ColorMath.linearized(Color.blue(argb));
        float x = ColorMath.SRGB_TO_XYZ[0][0] * redL + ColorMath.SRGB_TO_XYZ[0][1] * greenL + ColorMath.SRGB_TO_XYZ[0][2] * blueL;
        float y = ColorMath.SRGB_TO_XYZ[1][0] * redL + ColorMath.SRGB_TO_XYZ[1][1] * greenL + ColorMath.SRGB_TO_XYZ[1][2] * blueL;
        float z = ColorMath.SRGB_TO_XYZ[2][0] * redL + ColorMath.SRGB_TO_XYZ[2][1] * greenL + ColorMath.SRGB_TO_XYZ[2][2] * blueL;

        float rC = ColorMath.XYZ_TO_CAM16RGB[0][0] * x + ColorMath.XYZ_TO_CAM16RGB[0][1] * y + ColorMath.XYZ_TO_CAM16RGB[0][2] * z;
        float gC = ColorMath.XYZ_TO_CAM16RGB[1][0] * x + ColorMath.XYZ_TO_CAM16RGB[1][1] * y + ColorMath.XYZ_TO_CAM16RGB[1][2] * z;
        float bC = ColorMath.XYZ_TO_CAM16RGB[2][0] * x + ColorMath.XYZ_TO_CAM16RGB[2][1] * y + ColorMath.XYZ_TO_CAM16RGB[2][2] * z;

        // rgbD holds the per-channel adaptation factors of the viewing conditions; toInt divides
        // by the same factors to undo this step.
        float rD = vc.rgbD[0] * rC;
        float gD = vc.rgbD[1] * gC;
        float bD = vc.rgbD[2] * bC;

        // Nonlinear compression scales the magnitude by fl, raises it to 0.42 and maps it through
        // 400x / (x + 27.13), which approaches 400 for large inputs; signum restores the sign so
        // negative responses stay negative.
        float rAF = (float) Math.pow((vc.fl * Math.abs(rD)) / 100.0, 0.42);
        float gAF = (float) Math.pow((vc.fl * Math.abs(gD)) / 100.0, 0.42);
        float bAF = (float) Math.pow((vc.fl * Math.abs(bD)) / 100.0, 0.42);
        float rA = Math.signum(rD) * 400 * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400 * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400 * bAF / (bAF + 27.13f);

        // These are the opponent coordinates, a from red-green and b from yellow-blue; u is the
        // denominator term for t below and aH is the achromatic response.
        float aS = (float) (11.0 * rA + -12.0 * gA + bA) / 11.0f;
        float bS = (float) (rA + gA - 2.0 * bA) / 9.0f;
        float u = (20.0f * rA + 20.0f * gA + 21.0f * bA) / 20.0f;
        float aH = ((40.0f * rA) + (20.0f * gA) + bA) / 20.0f;
        // atan2 yields -180 to 180 degrees, so negatives are shifted: aS = 0 and bS = -1 give -90,
        // which is stored as 270.
        float hue = (float) Math.atan2(bS, aS) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }

        float hueRadians = 3.1415927f * hue / 180.0f;
        // Lightness J = 100 (A / Aw)^(c z), so a color whose achromatic response equals the
        // white's gets J = 100.
        float j99 = (float) Math.pow(aH * vc.nbb / vc.aw, vc.z * vc.c) * 100.0f;
        // Evaluated without using the result
        Math.sqrt(j99 / 100.0f);
        float lightness = j99;
        float awPlusFour = vc.aw + 4.0f;
        // This is the eccentricity factor; adding 360 below 20.14 degrees leaves the cosine
        // unchanged, because it shifts the angle by a full turn.
        float tA = (float) (Math.cos((hue < 20.14 ? hue + 360.0f : hue) * Math.PI / 180.0 + 2.0) + 3.8) * 0.25f;
        float tB = 3846.1538f * tA * vc.nc * vc.ncb;
        // t grows with the opponent magnitude sqrt(a² + b²); the + 0.305 keeps the denominator
        // above zero when u is 0.
        float tC = tB * (float) Math.sqrt((aS * aS) + (bS * bS)) / (u + 0.305f);
        // Chroma C = t^0.9 (1.64 − 0.29^n)^0.73 sqrt(J/100), and toInt solves this same relation
        // backwards for t.
        float tAlpha = (float) Math.pow(tC, 0.9) * (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73);
        float cA = tAlpha * (float) Math.sqrt(j99 / 100.0);
        float c99 = cA;
        // Evaluated without using the result
        Math.sqrt(tAlpha * vc.c / awPlusFour);
        // Chroma is scaled by vc.flRoot and then log-compressed; 43.85965 is 1/0.0228, so the
        // result is ln(1 + 0.0228M) / 0.0228.
        float fA = vc.flRoot * c99;
        fA = 43.85965f * (float) Math.log(fA * 0.0228f + 1.0f);
        float gS = fA * (float) Math.cos(hueRadians);
        float hS = fA * (float) Math.sin(hueRadians);
        float chroma = c99;
        float jstar = 1.7f * j99 / (1.0f + 0.007f * j99);
        return new Cam16(hue, chroma, lightness, jstar, gS, hS);
    }

    /**
     * Builds an instance straight from lightness, chroma and hue without checking that they
     * describe a displayable color; only J*, a* and b* are derived, with the same formulas fromInt
     * uses.
     */
    public static Cam16 fromJch(float lightness, float chroma, float hue) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float j99 = lightness;
        float c99 = chroma;
        double alphaJ = lightness / 100.0;
        // Evaluated without using the results
        Math.sqrt(alphaJ);
        float awPlusFour = vc.aw + 4.0f;
        float fA = vc.flRoot * c99;
        Math.sqrt(c99 / (float) Math.sqrt(alphaJ) * vc.c / awPlusFour);
        fA = 43.85965f * (float) Math.log(0.0228 * fA + 1.0);

        // Hue is not wrapped here, but sin and cos give the same a* and b* for h and h + 360.
        double hueRadians = 3.1415927f * hue / 180.0f;
        float gS = fA * (float) Math.cos(hueRadians);
        float hS = fA * (float) Math.sin(hueRadians);
        float jstar = 1.7f * j99 / (1.0f + 0.007f * j99);
        return new Cam16(hue, c99, j99, jstar, gS, hS);
    }


    /**
     * Inverts fromInt: it recovers t from chroma and lightness, rebuilds the achromatic and
     * opponent responses, undoes the compression and adaptation, and maps the result to XYZ.
     */
    public final int toInt(ViewingConditions vc) {
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which also avoids dividing by sqrt(0)
        // when lightness is 0.
        if (this.chroma == 0.0 || this.lightness == 0.0) {
            alpha = 0.0f;
        } else {
            alpha = this.chroma / (float) Math.sqrt(this.lightness / 100.0);
        }
        // Removes chroma's (1.64 − 0.29^n)^0.73 factor and the 0.9 power, giving back t.
        float tP = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.0 / 0.9);
        float hR = this.hue * 3.1415927f / 180.0f;
        float aH = 0.25f * (float) (Math.cos(2.0 + hR) + 3.8);
        // Recovers the achromatic response by inverting J = 100 (A / Aw)^(c z); dividing by nbb
        // next gives the p2 term.
        float aW = vc.aw * (float) Math.pow(this.lightness / 100.0, 1.0 / vc.c / vc.z);
        float uCT1 = 3846.1538f * aH * vc.nc * vc.ncb;
        float uCT3 = aW / vc.nbb;
        float uCT4 = (float) Math.sin(hR);
        float uCT5 = (float) Math.cos(hR);
        // Solves for the length of the opponent vector; when alpha is 0, tP is 0, so uCP, pR and
        // pH are 0 and all three channels equal uCT3 · 460 / 1403, a neutral gray.
        float uCP = 23.0f * (uCT3 + 0.305f) * tP / (23.0f * uCT1 + 11.0f * tP * uCT5 + 108.0f * tP * uCT4);
        float pR = uCP * uCT5;
        float pH = uCP * uCT4;
        // Recombines p2, a and b into the three compressed channel responses.
        float pA = (uCT3 * 460.0f + 451.0f * pR + 288.0f * pH) / 1403.0f;
        float pB = (uCT3 * 460.0f - 891.0f * pR - 261.0f * pH) / 1403.0f;
        float uCT7 = uCT3 * 460.0f - 220.0f * pR - 6300.0f * pH;
        float pC = uCT7 / 1403.0f;
        // Inverts 400x / (x + 27.13) as x = 27.13|p| / (400 − |p|), clamped at 0; 2.380952… is
        // 1/0.42, 100/fl undoes the fl scaling, and signum restores the sign.
        float rR = (float) Math.max(0.0, Math.abs(pA) * 27.13 / (400.0 - Math.abs(pA)));
        rR = Math.signum(pA) * (100.0f / vc.fl) * (float) Math.pow(rR, 2.380952380952381);
        float rG = (float) Math.max(0.0, Math.abs(pB) * 27.13 / (400.0 - Math.abs(pB)));
        rG = Math.signum(pB) * (100.0f / vc.fl) * (float) Math.pow(rG, 2.380952380952381);
        float rB = (float) Math.max(0.0, Math.abs(pC) * 27.13 / (400.0 - Math.abs(pC)));
        rB = Math.signum(pC) * (100.0f / vc.fl) * (float) Math.pow(rB, 2.380952380952381);
        // Dividing by rgbD reverses the adaptation applied in fromInt.
        float rCScaled = rR / vc.rgbD[0];
        float gCScaled = rG / vc.rgbD[1];
        float bCScaled = rB / vc.rgbD[2];
        float[][] matrix = ColorMath.CAM16RGB_TO_XYZ;
        float x = matrix[0][0] * rCScaled + matrix[0][1] * gCScaled + matrix[0][2] * bCScaled;
        float y = matrix[1][0] * rCScaled + matrix[1][1] * gCScaled + matrix[1][2] * bCScaled;
        float z = matrix[2][0] * rCScaled + matrix[2][1] * gCScaled + matrix[2][2] * bCScaled;
        return ArgbConverter.fromXyz(x, y, z);

    }
}
