/*
 * libnativelib: the native part of obroNo.ArmSerialPort (the serial port used where os.arch is
 * "ARM"), loaded from ArmLibLoader.libName. A port is a file descriptor set raw with termios;
 * parity is none. Failures throw java.io.IOException.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <termios.h>
#include <unistd.h>

static void throwIo(JNIEnv *env, const char *what, const char *name) {
	char msg[600];
	snprintf(msg, sizeof(msg), "%s %s: %s", what, name, strerror(errno));
	(*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), msg);
}

static speed_t toSpeed(int baudRate) {
	switch (baudRate) {
	case 1200: return B1200;
	case 2400: return B2400;
	case 4800: return B4800;
	case 9600: return B9600;
	case 19200: return B19200;
	case 38400: return B38400;
	case 57600: return B57600;
	case 115200: return B115200;
	case 230400: return B230400;
	default: return 0;
	}
}

/* The whole file; unused by the Java side. */
JNIEXPORT jbyteArray JNICALL Java_obroNo_ArmSerialPort_loadFile(JNIEnv *env, jobject o, jstring fileName) {
	const char *name=(*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *f=fopen(name, "rb");
	jbyteArray result=NULL;
	if (f==NULL) {
		throwIo(env, "Opening", name);
	} else {
		long len;
		char *buf;
		fseek(f, 0, SEEK_END);
		len=ftell(f);
		rewind(f);
		buf=malloc(len>0 ? len : 1);
		len=fread(buf, 1, len, f);
		fclose(f);
		result=(*env)->NewByteArray(env, len);
		(*env)->SetByteArrayRegion(env, result, 0, len, (jbyte *) buf);
		free(buf);
	}
	(*env)->ReleaseStringUTFChars(env, fileName, name);
	return result;
}

/* Opens port raw at baudRate with databits (5-8) and stopbits (1 or 2); returns its handle. */
JNIEXPORT jint JNICALL Java_obroNo_ArmSerialPort_openPort(JNIEnv *env, jobject o, jstring port, jint baudRate,
		jint databits, jint stopbits) {
	const char *name=(*env)->GetStringUTFChars(env, port, NULL);
	static const tcflag_t sizes[]={CS5, CS6, CS7, CS8};
	struct termios t;
	speed_t speed=toSpeed(baudRate);
	int fd=open(name, O_RDWR | O_NOCTTY);
	if (fd<0) {
		throwIo(env, "Opening", name);
	} else if (speed==0 || databits<5 || databits>8) {
		close(fd);
		fd=-1;
		errno=EINVAL;
		throwIo(env, "Unsupported baud rate or data bits for", name);
	} else if (tcgetattr(fd, &t)<0) {
		close(fd);
		fd=-1;
		throwIo(env, "Reading settings of", name);
	} else {
		cfmakeraw(&t);
		t.c_cflag&=~(CSIZE | CSTOPB | CRTSCTS);
		t.c_cflag|=sizes[databits-5] | CLOCAL | CREAD | (stopbits==2 ? CSTOPB : 0);
		// read waits for at least one byte
		t.c_cc[VMIN]=1;
		t.c_cc[VTIME]=0;
		cfsetispeed(&t, speed);
		cfsetospeed(&t, speed);
		if (tcsetattr(fd, TCSANOW, &t)<0) {
			close(fd);
			fd=-1;
			throwIo(env, "Setting", name);
		}
	}
	(*env)->ReleaseStringUTFChars(env, port, name);
	return fd;
}

/* handle is 0 until a port opens (a failed open closes too): that is not closed. */
JNIEXPORT void JNICALL Java_obroNo_ArmSerialPort_closePort(JNIEnv *env, jobject o, jint handle) {
	if (handle>0) close(handle);
}

/* Writes the first length bytes of data. */
JNIEXPORT void JNICALL Java_obroNo_ArmSerialPort_write(JNIEnv *env, jobject o, jint handle, jbyteArray data,
		jint length) {
	jbyte *b=(*env)->GetByteArrayElements(env, data, NULL);
	int done=0;
	while (done<length) {
		ssize_t n=write(handle, b+done, length-done);
		if (n<0) {
			throwIo(env, "Writing to", "port");
			break;
		}
		done+=n;
	}
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
}

/* Waits for at least one byte and returns those available, at most buffSize. */
JNIEXPORT jbyteArray JNICALL Java_obroNo_ArmSerialPort_read(JNIEnv *env, jobject o, jint handle, jint buffSize) {
	jbyteArray result=NULL;
	char *buf=malloc(buffSize);
	ssize_t n=read(handle, buf, buffSize);
	if (n<0) {
		throwIo(env, "Reading from", "port");
	} else {
		result=(*env)->NewByteArray(env, n);
		(*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) buf);
	}
	free(buf);
	return result;
}
