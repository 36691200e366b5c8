/*
 * A GPUImage filter whose fragment shader screens each pixel with itself, mixes the result in by
 * the opacity uniform and passes alpha through. Opacity can be set before the GL program exists.
 * The value is kept in a field and sent to the shader again once initialisation finishes.
 */
package com.ixvovia.filters;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Screens the image over itself, mixed in by opacity (0 = unchanged): brightens.
 */
public class ScreenBlendFilter extends GPUImageFilter {
    /**
     * Screening c over c gives 1-(1-c)^2. At opacity 1 a channel at 0.5 becomes 0.75, while 0 and
     * 1 stay where they are.
     */
    private static final String SHADER = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform lowp float opacity;\n"
            + "void main() {\n    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, 1.0 - (1.0 - color.rgb) * (1.0 - color.rgb), opacity), color.a);\n}";
    private int opacityLocation;
    private float opacity;

    public ScreenBlendFilter() {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The location can only be read after super.onInit has built the program.
        opacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Re-sends the opacity stored before the uniform location was known.
        setOpacity(opacity);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        setFloat(opacityLocation, opacity);
    }
}
