// Stand-in for the GeTui push SDK's GTCmdMessage (not served by any registry).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
