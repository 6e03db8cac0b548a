/*
 * Stand-in for the native library "autodafe" (libautodafe.so) behind
 * com.belromex.autodafe.AutodafeBridge and webtools.ddm.com.webtools.Autodafe.
 * Built by the Maven build with gcc (see pom.xml). Every answer comes from the Java side:
 *   instance()   the App that AutodafeApp.loadNativeLibrary stored in AutodafeApp.context
 *   executor(n)  java.util.concurrent.Executors.newFixedThreadPool(n)
 *   isDebug()    false
 *   patch()      the build number AUTODAFE_PATCH
 *   debug()/test() plain descriptive strings
 * It performs no checks of its own; the integrity checks live in webtools.ddm.com.webtools.Class.
 */
#include <jni.h>

#define AUTODAFE_PATCH 1

static jobject app_instance(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "com/belromex/autodafe/AutodafeApp");
    if (cls == NULL) return NULL;
    jfieldID fid = (*env)->GetStaticFieldID(env, cls, "context", "Lcom/belromex/autodafe/AutodafeApp;");
    if (fid == NULL) return NULL;
    return (*env)->GetStaticObjectField(env, cls, fid);
}

static jobject fixed_pool(JNIEnv *env, jint threads) {
    jclass cls = (*env)->FindClass(env, "java/util/concurrent/Executors");
    if (cls == NULL) return NULL;
    jmethodID mid = (*env)->GetStaticMethodID(env, cls, "newFixedThreadPool", "(I)Ljava/util/concurrent/ExecutorService;");
    if (mid == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, cls, mid, threads > 0 ? threads : 1);
}

/* com.belromex.autodafe.AutodafeBridge */

JNIEXPORT jobject JNICALL Java_com_belromex_autodafe_AutodafeBridge_executor(JNIEnv *env, jclass clazz, jint processors) {
    return fixed_pool(env, processors);
}

JNIEXPORT jobject JNICALL Java_com_belromex_autodafe_AutodafeBridge_instance(JNIEnv *env, jclass clazz) {
    return app_instance(env);
}

JNIEXPORT jboolean JNICALL Java_com_belromex_autodafe_AutodafeBridge_isDebug(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_belromex_autodafe_AutodafeBridge_debug(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "autodafe stand-in: debug");
}

JNIEXPORT jint JNICALL Java_com_belromex_autodafe_AutodafeBridge_patch(JNIEnv *env, jclass clazz) {
    return AUTODAFE_PATCH;
}

/* webtools.ddm.com.webtools.Autodafe */

JNIEXPORT jobject JNICALL Java_webtools_ddm_com_webtools_Autodafe_instance(JNIEnv *env, jclass clazz) {
    return app_instance(env);
}

JNIEXPORT jboolean JNICALL Java_webtools_ddm_com_webtools_Autodafe_isDebug(JNIEnv *env, jclass clazz) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_webtools_ddm_com_webtools_Autodafe_debug(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "autodafe stand-in: debug");
}

JNIEXPORT jstring JNICALL Java_webtools_ddm_com_webtools_Autodafe_test(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "autodafe stand-in: test");
}

JNIEXPORT jint JNICALL Java_webtools_ddm_com_webtools_Autodafe_patch(JNIEnv *env, jclass clazz) {
    return AUTODAFE_PATCH;
}

JNIEXPORT jobject JNICALL Java_webtools_ddm_com_webtools_Autodafe_executor(JNIEnv *env, jclass clazz, jint threads) {
    return fixed_pool(env, threads);
}
