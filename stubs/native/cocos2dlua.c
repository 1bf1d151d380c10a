/* Stand-in for the cocos2d-x engine's native library libcocos2dlua: it runs no engine and no Lua.
 * It implements the VelroNoActivity natives that the Java code calls; each prints its name and
 * arguments on stderr (stdout would corrupt surefire's channel) and returns 0. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *name, jstring arg) {
    const char *s = (*env)->GetStringUTFChars(env, arg, NULL);
    fprintf(stderr, "cocos2dlua: %s(%s)\n", name, s);
    (*env)->ReleaseStringUTFChars(env, arg, s);
}

JNIEXPORT jint JNICALL Java_com_velrono_sanguo_VelroNoActivity_initAndroidSdk(JNIEnv *env, jclass c, jstring sdkName) {
    say(env, "initAndroidSdk", sdkName);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velrono_sanguo_VelroNoActivity_SetLogoNumber(JNIEnv *env, jclass c, jint logo) {
    fprintf(stderr, "cocos2dlua: SetLogoNumber(%d)\n", (int) logo);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velrono_sanguo_VelroNoActivity_setLogin(JNIEnv *env, jclass c, jstring key) {
    say(env, "setLogin", key);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velrono_sanguo_VelroNoActivity_unlockSpringBlossoms(JNIEnv *env, jclass c) {
    fprintf(stderr, "cocos2dlua: unlockSpringBlossoms()\n");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_velrono_sanguo_VelroNoActivity_deleteArchive(JNIEnv *env, jclass c) {
    fprintf(stderr, "cocos2dlua: deleteArchive()\n");
    return 0;
}
