package com.rabbit.gbd.graphics.a;

/**
 * Stand-in for the engine's screen fades.
 */
public enum c
{
	FadeOutToBlack, FadeInFromBlack
}
