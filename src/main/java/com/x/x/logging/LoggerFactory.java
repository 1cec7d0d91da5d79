package com.x.x.logging;

public interface LoggerFactory {


    Logger2 getLogger(String string);


}
