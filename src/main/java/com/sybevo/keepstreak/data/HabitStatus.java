package com.sybevo.keepstreak.data;

/**
 * States computed for a habit today: waiting or checked, normal before the time, five timed bands,
 * then expired.
 */
public enum HabitStatus {
	
	WAITING, CHECKED, NORMAL, BLUE, GREEN, YELLOW, ORANGE, RED, EXPIRED
	
}
