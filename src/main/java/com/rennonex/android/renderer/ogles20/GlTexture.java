/*
 * Wraps a GL texture behind the BitmapImage interface and fills it from an Android Bitmap, from an
 * ETC1 header plus payload, or from an ATC-compressed stream in loadPvr. Each upload path takes a
 * fresh name from GlStateManager.generateTexture, binds it, sets filter and wrap parameters and,
 * for bitmaps and ETC1, records the size that getWidth and getHeight report. The ETC1 alpha path
 * keeps its second texture name in the mipmapCount field. releaseTextures queues deletion of the
 * main name and, when that field is positive, of that one too.
 */
package com.rennonex.android.renderer.ogles20;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.ETC1;
import android.opengl.ETC1Util;
import android.opengl.GLUtils;

import com.rennonex.graphics.BitmapImage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class GlTexture extends BitmapImage {

    /**
     * Reported by getWidth/getHeight when positive; uploadBitmap and uploadEtc1 set it equal to
     * the image size.
     */
    public int allocatedWidth;
    public int allocatedHeight;

    public int imageWidth = -1;
    public int imageHeight = -1;
    public float scaleX;
    public float scaleY;
    /**
     * -1 until set; hasMipmaps is true only above 0, and uploadEtc1Alpha stores a texture name
     * here.
     */
    private int mipmapCount = -1;
    private int textureId;
    private static byte[] readBuffer = new byte[1024];

    public GlTexture() {
        super(null);
        // Both size pairs start at -1, so getWidth and getHeight fall back to BitmapImage until an
        // upload.
        allocatedWidth = -1;
        allocatedHeight = -1;
    }

    public GlTexture(int width, int height) {
        super(null);
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * Reverses byte order, e.g. 0x11223344 becomes 0x44332211; loadPvr needs it because
     * DataInputStream reads big-endian.
     */
    public static final int swapEndian(int num) {
        int b = 0;
        b |= (num >> 24) & 0xff;
        b |= ((num >> 8) & 0xff00);
        b |= ((num << 8) & 0xff0000);
        b |= ((num << 24) & 0xff000000);
        return b;
    }

    /**
     * Binds tex_color and loads level 0, taking width and height from the ETC1 header and
     * recording them as both image and allocated size.
     */
    private void uploadEtc1(ByteBuffer theHeader, ByteBuffer theData, int tex_color) {
        glBindTexture(GL_TEXTURE_2D, tex_color);

        // Set texture parameters
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);

        int width = ETC1.getWidth(theHeader);
        int height = ETC1.getHeight(theHeader);

        theData.position(0);
        ETC1Util.ETC1Texture theTexture = new ETC1Util.ETC1Texture(width, height, theData);
        allocatedWidth = imageWidth = theTexture.getWidth();
        allocatedHeight = imageHeight = theTexture.getHeight();
        // ETC1Util uploads compressed data where ETC1 is supported and otherwise decompresses to
        // this RGB 565 format and type.
        ETC1Util.loadTexture(GL_TEXTURE_2D, 0, 0, GL_RGB, GL_UNSIGNED_SHORT_5_6_5, theTexture);
    }

    /**
     * Copies to end of stream through the static chunk buffer; an IOException is printed and the
     * bytes gathered so far are returned.
     */
    public static byte[] readAllBytes(InputStream is) {
        ByteArrayOutputStream b = new ByteArrayOutputStream(1024);
        int n;
        try {
            while ((n = is.read(readBuffer)) != -1) b.write(readBuffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b.toByteArray();
    }
    @Override
    public void recycle() {
        super.recycle();
        releaseTextures();
    }

    /**
     * Uploads level 0 of the bitmap into a new texture with nearest filtering and edge clamping,
     * then records its size with scale 1.
     */
    public void uploadBitmap(Bitmap theImage) {
        setTextureId(GlStateManager.generateTexture());
        glBindTexture(GL_TEXTURE_2D, getTextureId());

        // set default parameters
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        int p = theImage.getWidth();
        p = theImage.getHeight();

        // uploading image data:
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);

        GLUtils.texImage2D(GL_TEXTURE_2D, 0, theImage, 0);

        scaleX = 1.0f;
        scaleY = 1.0f;

        imageWidth = theImage.getWidth();
        imageHeight = theImage.getHeight();
        allocatedWidth = imageWidth;
        allocatedHeight = imageHeight;
    }

    public void uploadEtc1Color(ByteBuffer theHeader, ByteBuffer theData) {
        setTextureId(GlStateManager.generateTexture());
        uploadEtc1(theHeader, theData, getTextureId());
    }

    public void releaseTextures() {

        // Deletion is queued on the GLSurfaceView thread and skipped once GlStateManager is
        // released or the view is gone.
        GlStateManager.deleteTexture(getTextureId());
        if (hasMipmaps()) GlStateManager.deleteTexture(getMipmapCount());
    }

    public void setTextureId(int tex) {
        this.textureId = tex;
    }

    /**
     * Reads width, height and mip count from the header, picks an ATC format from the format word,
     * then uploads each level from the remaining bytes; the mip count read here is local, so the
     * field keeps its value.
     */
    public void loadPvr(InputStream stream) {
        DataInputStream dis = new DataInputStream(stream);
        try {

            dis.skip(0x0c);

            int width = swapEndian(dis.readInt());
            int height = swapEndian(dis.readInt());

            dis.skip(8);

            final int mipmapCount = swapEndian(dis.readInt());

            dis.skip(0x34);
            int format = dis.readInt();
            // bytes per 4x4 block
            int bpp = 0;
            int internalFormat;
            switch (format) {
                case 0x41544320:
                    bpp = 8;
                    internalFormat = 0x8C92; // GL_ATC_RGB_AMD
                    break;
                case 0x41544341:
                    bpp = 16;
                    internalFormat = 0x8C93; // GL_ATC_RGBA_EXPLICIT_ALPHA_AMD
                    break;
                case 0x41544349:
                    bpp = 16;
                    internalFormat = 0x87EE; // GL_ATC_RGBA_INTERPOLATED_ALPHA_AMD
                    break;
                default:
                    // Unknown formats return before any texture name is generated.
                    return;
            }

            // DataInputStream adds no buffering, so skipping the underlying stream continues where
            // dis stopped.
            stream.skip(40);
            byte[] buffer = readAllBytes(stream);

            // Bytes per level from 4x4 blocks, e.g. 10x6 at 8 bytes per block gives 3*2*8 = 48;
            // smaller levels reuse this level-0 buffer.
            final int size = ((width + 3) / 4) * ((height + 3) / 4) * bpp;
            ByteBuffer imageIndirect = ByteBuffer.allocate(size);
            imageIndirect.rewind();

            int tex = -1;
            setTextureId(GlStateManager.generateTexture());
            tex = getTextureId();
            glBindTexture(GL_TEXTURE_2D, tex);

            if (mipmapCount > 1) {
                glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST_MIPMAP_LINEAR);
                glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            } else {
                glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
                glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            }

            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

            int dataOffset = 0;
            int dataSize = 0;
            if (bpp != 0) {
                // Each pass uploads one level, then halves the size with a floor of 1, e.g. 10x6,
                // 5x3, 2x1, 1x1.
                for (int i = 0; i < mipmapCount; i++) {
                    dataSize = ((width + 3) / 4) * ((height + 3) / 4) * bpp;
                    imageIndirect.put(buffer, dataOffset, dataSize);
                    imageIndirect.rewind();
                    glCompressedTexImage2D(GL_TEXTURE_2D, i, internalFormat, width, height, 0, dataSize, imageIndirect);
                    dataOffset += dataSize;
                    width = Math.max(1, width >> 1);
                    height = Math.max(1, height >> 1);
                }
            } else {
                imageIndirect.put(buffer, dataOffset, size);
                imageIndirect.rewind();
                glCompressedTexImage2D(GL_TEXTURE_2D, 0, internalFormat, width, height, 0, size, imageIndirect);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadEtc1Alpha(ByteBuffer theHeader, ByteBuffer theData) {
        // Generates a second texture for the alpha payload and keeps its name in mipmapCount,
        // which releaseTextures deletes.
        setMipmapCount(GlStateManager.generateTexture());
        uploadEtc1(theHeader, theData, getMipmapCount());
    }

    @Override
    public int getWidth() {
        // Prefers allocated width when positive, then image width, e.g. allocated 0 and image 32
        // gives 32; only when neither is positive does BitmapImage decide.
        return (allocatedWidth <= 0 && imageWidth <= 0) ? super.getWidth() : (allocatedWidth > 0 ? allocatedWidth : imageWidth);
    }

    public void setMipmapCount(int mipmapCount) {
        this.mipmapCount = mipmapCount;
    }

    @Override
    public int getHeight() {
        return (allocatedHeight <= 0 && imageHeight <= 0) ? super.getHeight() : (allocatedHeight > 0 ? allocatedHeight : imageHeight);
    }

    public int getTextureId() {
        return textureId;
    }

    public int getMipmapCount() {
        return mipmapCount;
    }

    public boolean hasMipmaps() {
        return mipmapCount > 0;
    }

}
