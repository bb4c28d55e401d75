// Stand-in for the GeTui push SDK's IUserLoggerInterface (not served by any registry).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
