/*
 * Stand-in for libgame, the game's native core, which is not rebuilt here (see README.md).
 * It holds the JNI functions of com.pelranor.common.AndroidApi's native methods; each prints
 * the call and its arguments as one line through Java's System.out, so a run sees what
 * reached the game.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void print_line(JNIEnv *env, const char *format, ...)
{
    char line[4096];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);

    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID out_id = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, out_id);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* The string's characters, or "null"; release with release_chars. */
static const char *chars(JNIEnv *env, jstring value)
{
    return value == NULL ? "null" : (*env)->GetStringUTFChars(env, value, NULL);
}

static void release_chars(JNIEnv *env, jstring value, const char *text)
{
    if (value != NULL)
        (*env)->ReleaseStringUTFChars(env, value, text);
}

static void print_string_call(JNIEnv *env, const char *name, jstring value)
{
    const char *text = chars(env, value);
    print_line(env, "libgame: %s(%s)", name, text);
    release_chars(env, value, text);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeCallBackImageTake(JNIEnv *env, jclass cls, jint status, jstring path)
{
    const char *text = chars(env, path);
    print_line(env, "libgame: nativeCallBackImageTake(%d, %s)", status, text);
    release_chars(env, path, text);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeCallBackReqPermissionNotice(JNIEnv *env, jclass cls, jstring permission, jint granted)
{
    const char *text = chars(env, permission);
    print_line(env, "libgame: nativeCallBackReqPermissionNotice(%s, %d)", text, granted);
    release_chars(env, permission, text);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeSendLoginData(JNIEnv *env, jclass cls, jstring login_data)
{
    print_string_call(env, "nativeSendLoginData", login_data);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeSendSetUserNameAndPwdReq(JNIEnv *env, jclass cls, jstring user_name, jstring password)
{
    const char *name = chars(env, user_name);
    const char *pwd = chars(env, password);
    print_line(env, "libgame: nativeSendSetUserNameAndPwdReq(%s, %s)", name, pwd);
    release_chars(env, user_name, name);
    release_chars(env, password, pwd);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeSendUserData(JNIEnv *env, jclass cls, jstring user_data)
{
    print_string_call(env, "nativeSendUserData", user_data);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeSendShareLogByPlatformType(JNIEnv *env, jclass cls, jint platform_type, jint result)
{
    print_line(env, "libgame: nativeSendShareLogByPlatformType(%d, %d)", platform_type, result);
}

JNIEXPORT void JNICALL Java_com_pelranor_common_AndroidApi_nativeCallBackJSFunc(JNIEnv *env, jclass cls, jstring func_name)
{
    print_string_call(env, "nativeCallBackJSFunc", func_name);
}
