package com.rennonex.android.renderer.ogles20;

import com.rennonex.android.base.FileFactory;

import java.util.HashMap;

/**
 * Static cache of ShaderSource objects keyed by file name. Each existing file is read once, and
 * getShader returns null for names that were never loaded or that do not exist.
 */
public class ShaderCache {
	
    public static HashMap shaders = new HashMap();
    
    public static void loadShader(String name){
        if(!shaders.containsKey(name)){
        	if (FileFactory.exists(name)) {
        	    String srcData = FileFactory.readTextFile(name);
        		ShaderSource source = new ShaderSource(srcData);
        		shaders.put(name, source);
        	}
        }
    }
    
    public static ShaderSource getShader(String name){
        return (ShaderSource)shaders.get(name);
    }
	
}
