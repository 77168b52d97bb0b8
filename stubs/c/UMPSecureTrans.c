/* Stand-in for the UMPSecureTrans native library: SecureTrans.sendHttpsToUMP posts over plain HTTP/1.0. */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static void set_ret(JNIEnv *env, jobject self, const char *data, jsize len)
{
	jclass cls = (*env)->GetObjectClass(env, self);
	jfieldID fid = (*env)->GetFieldID(env, cls, "retMsg", "[B");
	jbyteArray arr = (*env)->NewByteArray(env, len);
	if (fid == NULL || arr == NULL)
		return;
	(*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) data);
	(*env)->SetObjectField(env, self, fid, arr);
}

static int fail(JNIEnv *env, jobject self, int code, const char *text)
{
	set_ret(env, self, text, (jsize) strlen(text));
	return code;
}

static int send_all(int fd, const char *buf, size_t len)
{
	while (len > 0) {
		ssize_t n = send(fd, buf, len, 0);
		if (n <= 0)
			return -1;
		buf += n;
		len -= (size_t) n;
	}
	return 0;
}

static int post(JNIEnv *env, jobject self, const char *host, int port, int timeout, const char *uri,
		const char *body, size_t body_len)
{
	struct addrinfo hints, *res, *ai;
	struct timeval tv;
	char port_text[16], head[1024], *reply = NULL, *sep;
	size_t size = 0, cap = 0;
	int fd = -1, status = 0;

	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(port_text, sizeof port_text, "%d", port);
	if (getaddrinfo(host, port_text, &hints, &res) != 0)
		return fail(env, self, 1, "resolve host failed");
	tv.tv_sec = timeout;
	tv.tv_usec = 0;
	for (ai = res; ai != NULL; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
		setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv);
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
			break;
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	if (fd < 0)
		return fail(env, self, 2, "connect failed");

	snprintf(head, sizeof head, "POST %s HTTP/1.0\r\nHost: %s:%d\r\n"
		 "Content-Type: text/xml; charset=GBK\r\nContent-Length: %lu\r\n\r\n",
		 uri, host, port, (unsigned long) body_len);
	if (send_all(fd, head, strlen(head)) != 0 || send_all(fd, body, body_len) != 0) {
		close(fd);
		return fail(env, self, 3, "send failed or timed out");
	}
	for (;;) {
		ssize_t n;
		if (cap - size < 4096) {
			char *grown = realloc(reply, cap = cap * 2 + 8192);
			if (grown == NULL) {
				free(reply);
				close(fd);
				return fail(env, self, 4, "out of memory");
			}
			reply = grown;
		}
		n = recv(fd, reply + size, cap - size - 1, 0);
		if (n == 0)
			break;
		if (n < 0) {
			free(reply);
			close(fd);
			return fail(env, self, 5, "receive failed or timed out");
		}
		size += (size_t) n;
	}
	close(fd);
	reply[size] = '\0';
	sep = strstr(reply, "\r\n\r\n");
	if (sscanf(reply, "HTTP/%*s %d", &status) != 1 || sep == NULL) {
		free(reply);
		return fail(env, self, 6, "bad HTTP reply");
	}
	if (status != 200) {
		snprintf(head, sizeof head, "HTTP status %d", status);
		free(reply);
		return fail(env, self, 7, head);
	}
	set_ret(env, self, sep + 4, (jsize) (size - (size_t) (sep + 4 - reply)));
	free(reply);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dallanex_pos_umpsecuretrans_SecureTrans_sendHttpsToUMP(JNIEnv *env, jobject self,
		jstring path, jstring host, jint port, jint timeout, jstring uri, jbyteArray sendMsg)
{
	const char *c_host, *c_uri;
	jbyte *body;
	jsize body_len;
	int ret;

	(void) path;
	if (host == NULL || uri == NULL || sendMsg == NULL)
		return fail(env, self, 8, "missing parameters");
	c_host = (*env)->GetStringUTFChars(env, host, NULL);
	c_uri = (*env)->GetStringUTFChars(env, uri, NULL);
	body_len = (*env)->GetArrayLength(env, sendMsg);
	body = (*env)->GetByteArrayElements(env, sendMsg, NULL);
	ret = post(env, self, c_host, port, timeout, c_uri, (const char *) body, (size_t) body_len);
	(*env)->ReleaseByteArrayElements(env, sendMsg, body, JNI_ABORT);
	(*env)->ReleaseStringUTFChars(env, uri, c_uri);
	(*env)->ReleaseStringUTFChars(env, host, c_host);
	return ret;
}
