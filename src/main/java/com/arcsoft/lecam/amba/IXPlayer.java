package com.arcsoft.lecam.amba;

/**
 * Common player contract; the type and status ints below are shared by all implementations and
 * callbacks.
 */
public interface IXPlayer {
    //player type
    public int Player_Unknown = 0;
    public int Player_Music = 1;
    public int Player_Video = 2;
    public int Player_Photo = 3;

    
    //player status
    public int Player_Status_Error = 0;  /* player error status */
    public int Player_Status_Stopped = 1; /* player stopped */
    public int Player_Status_Opening = 2; /* player in open status */
    public int Player_status_Prepared = 3;
    public int Player_Status_Playing = 4; /* player in playing status */
    public int Player_Status_Rendering = 5;
    public int Player_Status_Closing = 6; /* player in closing status */
    public int Player_Status_Paused = 7;
    public int Player_status_Idle = 8;

    
    void init();
    
    void close();
    
    void stop();

    void setVolume(float volume);
    
    float getVolume();
    
    /**
     * Async, so callers should wait for the prepared callback or check isPrepared before starting.
     */
    void setDataSourceAsync(String path);
    
    /**
     * startOffset is passed straight through; its unit is left to the implementation.
     */
    boolean start(int startOffset);
}
