/*
 * Stand-in for HbImage's native image library (libhbimage), which is not part of the project.
 * It reads the image size from PNG and JPEG headers and gives blank pixels; it decodes nothing.
 * Only the members that HbImage calls are here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int width, height;
    int loadedWidth, loadedHeight;
    unsigned char *pixels;
} Image;

static int be16(const unsigned char *p) { return (p[0] << 8) | p[1]; }
static int be32(const unsigned char *p) { return (int) (((unsigned) p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3]); }

/* PNG: the signature, then the IHDR chunk holding width and height. */
static int readPng(FILE *f, int *w, int *h) {
    static const unsigned char sig[8] = {0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    unsigned char b[24];
    if (fread(b, 1, 24, f) != 24 || memcmp(b, sig, 8) != 0 || memcmp(b + 12, "IHDR", 4) != 0) return 0;
    *w = be32(b + 16);
    *h = be32(b + 20);
    return 1;
}

/* JPEG: walk the segments up to a start-of-frame marker, which holds height and width. */
static int readJpeg(FILE *f, int *w, int *h) {
    unsigned char b[8];
    if (fread(b, 1, 2, f) != 2 || b[0] != 0xFF || b[1] != 0xD8) return 0;
    for (;;) {
        int c;
        do { c = fgetc(f); } while (c != EOF && c != 0xFF);
        do { c = fgetc(f); } while (c == 0xFF);
        if (c == EOF || c == 0xD9 || c == 0xDA) return 0;
        if (c == 0x01 || (c >= 0xD0 && c <= 0xD7)) continue;
        if (fread(b, 1, 2, f) != 2) return 0;
        int len = be16(b);
        if (c >= 0xC0 && c <= 0xCF && c != 0xC4 && c != 0xC8 && c != 0xCC) {
            if (fread(b, 1, 5, f) != 5) return 0;
            *h = be16(b + 1);
            *w = be16(b + 3);
            return 1;
        }
        if (len < 2 || fseek(f, len - 2, SEEK_CUR) != 0) return 0;
    }
}

JNIEXPORT jlong JNICALL Java_com_pelmetix_lib_utils_HbImage_nOpenFile(JNIEnv *env, jclass cls, jstring libPath, jstring pathName) {
    const char *path = (*env)->GetStringUTFChars(env, pathName, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, pathName, path);
    if (f == NULL) return 0;
    int w = 0, h = 0;
    int ok = readPng(f, &w, &h);
    if (!ok) {
        rewind(f);
        ok = readJpeg(f, &w, &h);
    }
    fclose(f);
    if (!ok || w <= 0 || h <= 0) return 0;
    Image *img = calloc(1, sizeof(Image));
    if (img == NULL) return 0;
    img->width = w;
    img->height = h;
    return (jlong) (intptr_t) img;
}

JNIEXPORT jint JNICALL Java_com_pelmetix_lib_utils_HbImage_nGetSrcWidth(JNIEnv *env, jclass cls, jlong handle) {
    return ((Image *) (intptr_t) handle)->width;
}

JNIEXPORT jint JNICALL Java_com_pelmetix_lib_utils_HbImage_nGetSrcHeight(JNIEnv *env, jclass cls, jlong handle) {
    return ((Image *) (intptr_t) handle)->height;
}

/* Blank (all-zero) pixels at the requested size; the source rectangle is not read. */
JNIEXPORT jboolean JNICALL Java_com_pelmetix_lib_utils_HbImage_nLoadPixels(JNIEnv *env, jclass cls, jlong handle,
        jint left, jint top, jint rectWidth, jint rectHeight, jint dstWidth, jint dstHeight) {
    Image *img = (Image *) (intptr_t) handle;
    unsigned char *pixels = calloc((size_t) dstWidth * dstHeight, 4);
    if (pixels == NULL) return JNI_FALSE;
    free(img->pixels);
    img->pixels = pixels;
    img->loadedWidth = dstWidth;
    img->loadedHeight = dstHeight;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_pelmetix_lib_utils_HbImage_nCopyBitsToBuffer(JNIEnv *env, jclass cls, jlong handle, jobject dst) {
    Image *img = (Image *) (intptr_t) handle;
    size_t size = (size_t) img->loadedWidth * img->loadedHeight * 4;
    void *addr = (*env)->GetDirectBufferAddress(env, dst);
    if (img->pixels == NULL || addr == NULL || (*env)->GetDirectBufferCapacity(env, dst) < (jlong) size) return JNI_FALSE;
    memcpy(addr, img->pixels, size);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_pelmetix_lib_utils_HbImage_nRelease(JNIEnv *env, jclass cls, jlong handle) {
    Image *img = (Image *) (intptr_t) handle;
    if (img == NULL) return;
    free(img->pixels);
    free(img);
}
