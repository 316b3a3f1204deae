/*
 * Stand-in for the player's renderer library (libSimplePlayer.so), which can't be had here.
 * It implements the native methods that com.android.SimplePlayer.SimplePlayer calls: it keeps
 * the channel count, the frame buffers and the player object; for a playing channel it turns each
 * input packet into one RGB_565 frame through SingleDecode_Frame (libSingleDecode.so), writes it
 * into that channel's buffer and reports the frame size through PlayerSDK_RGBDataCallBack.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

#define MAX_CHANNEL   4
#define FRAME_WIDTH   352
#define FRAME_HEIGHT  288

int SingleDecode_Frame(const unsigned char *in, int len, unsigned short *out, int width, int height);

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static int       g_channelNum = MAX_CHANNEL;
static jobject   g_buffers[MAX_CHANNEL];
static jobject   g_player = NULL;
static int       g_playing[MAX_CHANNEL];

static int validChannel(int channel)
{
    return channel >= 1 && channel <= g_channelNum;
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_setChannelNumber(JNIEnv *env, jclass cls, jint channelNum)
{
    if (channelNum < 1 || channelNum > MAX_CHANNEL)
    {
        return JNI_FALSE;
    }
    g_channelNum = channelNum;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerInitialize(JNIEnv *env, jobject thiz, jobjectArray buffers)
{
    int i;
    jsize count;

    if (buffers == NULL)
    {
        return JNI_FALSE;
    }
    count = (*env)->GetArrayLength(env, buffers);
    pthread_mutex_lock(&g_lock);
    for (i = 0; i < MAX_CHANNEL; i++)
    {
        if (g_buffers[i] != NULL)
        {
            (*env)->DeleteGlobalRef(env, g_buffers[i]);
            g_buffers[i] = NULL;
        }
        if (i < count)
        {
            jobject buffer = (*env)->GetObjectArrayElement(env, buffers, i);
            g_buffers[i] = buffer ? (*env)->NewGlobalRef(env, buffer) : NULL;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerSetDecodeSecretKey(JNIEnv *env, jobject thiz, jlong port, jbyteArray secret, jlong length)
{
    if (secret == NULL || length <= 0 || length > (jlong)(*env)->GetArrayLength(env, secret) * 8)
    {
        return JNI_FALSE;
    }
    /* The stand-in's input is not encrypted: the key is checked, not kept. */
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerPlay(JNIEnv *env, jobject thiz, jobject player, jint channel)
{
    if (!validChannel(channel) || player == NULL)
    {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    if (g_player == NULL)
    {
        g_player = (*env)->NewGlobalRef(env, player);
    }
    g_playing[channel - 1] = 1;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerStop(JNIEnv *env, jobject thiz, jint channel)
{
    if (!validChannel(channel))
    {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&g_lock);
    g_playing[channel - 1] = 0;
    pthread_mutex_unlock(&g_lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerRelease(JNIEnv *env, jobject thiz)
{
    int i;

    pthread_mutex_lock(&g_lock);
    for (i = 0; i < MAX_CHANNEL; i++)
    {
        g_playing[i] = 0;
        if (g_buffers[i] != NULL)
        {
            (*env)->DeleteGlobalRef(env, g_buffers[i]);
            g_buffers[i] = NULL;
        }
    }
    if (g_player != NULL)
    {
        (*env)->DeleteGlobalRef(env, g_player);
        g_player = NULL;
    }
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jboolean JNICALL Java_com_android_SimplePlayer_SimplePlayer_playerInputData(JNIEnv *env, jobject thiz, jbyteArray frame, jint length, jint channel)
{
    jobject buffer;
    jobject player;
    jbyteArray pixels;
    jbyte *in;
    unsigned short *rgb;
    jclass cls;
    jmethodID method;
    int size = FRAME_WIDTH * FRAME_HEIGHT * 2;

    if (!validChannel(channel) || frame == NULL || length <= 0 || length > (*env)->GetArrayLength(env, frame))
    {
        return JNI_FALSE;
    }

    pthread_mutex_lock(&g_lock);
    if (!g_playing[channel - 1] || g_player == NULL || g_buffers[channel - 1] == NULL)
    {
        pthread_mutex_unlock(&g_lock);
        return JNI_FALSE;
    }
    buffer = (*env)->NewLocalRef(env, g_buffers[channel - 1]);
    player = (*env)->NewLocalRef(env, g_player);
    pthread_mutex_unlock(&g_lock);

    cls = (*env)->GetObjectClass(env, buffer);
    pixels = (jbyteArray)(*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "array", "()[B"));
    rgb = (unsigned short *)malloc(size);
    in = (*env)->GetByteArrayElements(env, frame, NULL);
    if (pixels == NULL || rgb == NULL || in == NULL || (*env)->GetArrayLength(env, pixels) < size)
    {
        free(rgb);
        if (in != NULL)
        {
            (*env)->ReleaseByteArrayElements(env, frame, in, JNI_ABORT);
        }
        return JNI_FALSE;
    }
    SingleDecode_Frame((const unsigned char *)in, length, rgb, FRAME_WIDTH, FRAME_HEIGHT);
    (*env)->ReleaseByteArrayElements(env, frame, in, JNI_ABORT);

    /* The refresh thread reads the frame from the buffer's position, so it is left at 0. */
    (*env)->SetByteArrayRegion(env, pixels, 0, size, (const jbyte *)rgb);
    free(rgb);
    (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, cls, "rewind", "()Ljava/nio/Buffer;"));

    method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, player), "PlayerSDK_RGBDataCallBack", "(III)V");
    (*env)->CallVoidMethod(env, player, method, FRAME_WIDTH, FRAME_HEIGHT, channel);
    return JNI_TRUE;
}
