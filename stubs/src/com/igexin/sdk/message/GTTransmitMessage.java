// Stand-in for the GeTui push SDK's GTTransmitMessage (not served by any registry).
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
