/*
 * Stand-in for the laptop battery behind DormeTroDll (dormeTro.javaProject.BatteryStatus's JNI
 * library): reads Linux's power supply files under /sys/class/power_supply.
 * IsPowerOn: 1 if a mains (non-battery) supply is online, 0 if one is reported and none is online;
 * with no such supply reported, 1 unless a battery is discharging (a machine running without a
 * battery is on external power).
 * GetBatteryLife: the first battery's capacity in percent; with no battery it throws
 * IllegalStateException saying so rather than give a figure.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>

#define SUPPLIES "/sys/class/power_supply"

/* First line of SUPPLIES/name/file into buf, without the newline; 0 if it cannot be read. */
static int readLine(const char *name, const char *file, char *buf, int len) {
	char path[512];
	FILE *f;
	snprintf(path, sizeof(path), "%s/%s/%s", SUPPLIES, name, file);
	f=fopen(path, "r");
	if (f==NULL) return 0;
	if (fgets(buf, len, f)==NULL) {
		fclose(f);
		return 0;
	}
	fclose(f);
	buf[strcspn(buf, "\n")]=0;
	return 1;
}

/* 1 for a battery of this machine (not one of a device such as a wireless mouse, scope "Device"). */
static int isBattery(const char *name) {
	char value[64];
	if (!readLine(name, "type", value, sizeof(value)) || strcmp(value, "Battery")!=0) return 0;
	return !readLine(name, "scope", value, sizeof(value)) || strcmp(value, "Device")!=0;
}

JNIEXPORT jint JNICALL Java_dormeTro_javaProject_BatteryStatus_IsPowerOn(JNIEnv *env, jclass c) {
	DIR *d=opendir(SUPPLIES);
	struct dirent *e;
	char type[64], value[64];
	int mains=0, online=0, discharging=0;
	while (d!=NULL && (e=readdir(d))!=NULL) {
		if (e->d_name[0]=='.' || !readLine(e->d_name, "type", type, sizeof(type))) continue;
		if (isBattery(e->d_name)) {
			if (readLine(e->d_name, "status", value, sizeof(value)) && strcmp(value, "Discharging")==0) discharging=1;
		} else if (strcmp(type, "Battery")!=0 && readLine(e->d_name, "online", value, sizeof(value))) {
			mains=1;
			if (strcmp(value, "1")==0) online=1;
		}
	}
	if (d!=NULL) closedir(d);
	return mains ? online : !discharging;
}

JNIEXPORT jint JNICALL Java_dormeTro_javaProject_BatteryStatus_GetBatteryLife(JNIEnv *env, jclass c) {
	DIR *d=opendir(SUPPLIES);
	struct dirent *e;
	char value[64];
	int life=-1;
	while (life<0 && d!=NULL && (e=readdir(d))!=NULL) {
		if (e->d_name[0]!='.' && isBattery(e->d_name) && readLine(e->d_name, "capacity", value, sizeof(value))) {
			sscanf(value, "%d", &life);
		}
	}
	if (d!=NULL) closedir(d);
	if (life<0) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"),
				"No battery in " SUPPLIES);
	}
	return life;
}
