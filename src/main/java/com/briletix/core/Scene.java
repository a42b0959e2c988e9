/*
 * Abstract create, update and destroy callbacks that inherit Engine's static drawing helpers.
 */
package com.briletix.core;

public abstract class Scene extends Engine{
	public abstract void onCreate();
	public abstract void onUpdate();
	public abstract void onDestroy(); 
}
