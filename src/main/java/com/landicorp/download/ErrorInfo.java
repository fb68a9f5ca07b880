/*
 * Holds a readable error message and a numeric status that starts at 8. describeError replaces the
 * message with fixed text chosen by an error code.
 */
package com.landicorp.download;

public final class ErrorInfo {
    private String message;
    private int status = 8;

    public ErrorInfo(String message) {
        this.message = message;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only the message changes here, and status keeps whatever setStatus last stored. Codes 1 to 7
     * and 9 to 11 each have their own text. Code 8 and any other value, including 0 and negatives,
     * fall to the default text.
     */
    public final void describeError(int errorCode) {
        switch(errorCode){
        case 1:
            this.message = "Parse the wave data isn't over!";
            break;
        case 2:
            this.message = "Parse the wave data is already over!";
            break;
        case 3:
            this.message = "Failed to decode audio waveform, prompt send command again.";
            break;
        case 4:
            this.message = "Not enough memory, call closeAudioResource and open device again.";
            break;
        case 5:
            this.message = "Timeout,prompt check the device is power on. ";
            break;
        case 6:
            this.message = "Byte format error, prompt send command again.";
            break;
        case 7:
            this.message = "Frame format error, prompt send command again.";
            break;
        case 9:
            this.message = "AudioTrack write data error, you must call openDevice again.";
            break;
        case 0xa:
            this.message = "AudioRecord read data error, you must call openDevice again.";
            break;
        case 0xb:
            this.message = "Exchage state error,prompt send command again.";
            break;
        default:
            this.message = "Unknown Error, call closeResource and open device again.";
            break;
        }
    }
}
