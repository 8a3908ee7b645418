/*
 * Gson-mapped media item: a type read from MIME strings such as "image/png", Base64-encoded data
 * that is decoded on access, and a width and height.
 */
package com.sybetra.mpp;

import com.google.gson.annotations.SerializedName;

public class MppMediaContent
{
    public enum Type
    {
        @SerializedName("application/pdf")
        PDF,

        @SerializedName("image/png")
        PNG,

        @SerializedName("text/plain")
        PLAIN_TEXT,

        @SerializedName("text/html")
        HTML_TEXT,

        @SerializedName("image/svg+xml")
        SVG
    }

    /**
     * Gson leaves this null when the incoming MIME string matches none of the enum constants.
     */
    @SerializedName("type")
    private Type type;

    @SerializedName("data")
    private String data;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    public String getData()
    {
        // The content is delivered Base64 encoded
        if (this.data != null)
        {
            // Each call decodes again, and the bytes become a String using the platform default
            // charset.
            return new String(Base64Decoder.decode(this.data));
        }

        return null;
    }

    public int getHeight()
    {
        return this.height;
    }

    public Type getType()
    {
        return this.type;
    }

    public int getWidth()
    {
        return this.width;
    }
}
