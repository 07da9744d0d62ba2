/*
 * Intent operation names, parsed back by name with valueOf.
 */
package com.tds.chengyuguess.sound;

public enum OPERATION {
	PLAY,STOP,PAUSE,RELEASE,REESET;
}
