/*
 * Lazily created singleton that reads the raw config resource line by line into a Hashtable of key
 * and value strings. load has to run before anything reads values, and PririvexApp calls it first
 * in its startup thread.
 */
package com.bradania.pririvex.api;

import com.pririvex.app658.R;
import com.briletix.main.Main;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class ConfigStore {
    private static ConfigStore instance = null;
    Hashtable values = null;
    
    private ConfigStore(){
        values = new Hashtable();
    }
    
    public static ConfigStore getInstance(){
        if (instance == null){
            instance = new ConfigStore();
        }
        
        return instance;
    }
    
    public void load(){
        InputStream inputStream = null;
        BufferedReader reader = null;
        
        try{
            inputStream = Main.getInstance().getResources().openRawResource(R.raw.config);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            
            while((line = reader.readLine())!=null){
                for(int i=0; i<line.length(); i++){
                    // Every '=' on a line causes a put, so the line a=b=c stores a mapped to b=c
                    // and also a=b mapped to c. A line with no '=' adds nothing.
                    if(line.charAt(i)=='='){
                        String key = line.substring(0, i);
                        String value = line.substring(i+1);
                        values.put(key, value);
                    }
                }
            }
            
            inputStream.close();
            reader.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
