/*
 * Holds one audio-link error as an integer type plus a readable message. The message comes from
 * the constructor or is replaced by setMessageFromCode, which maps a numeric code to fixed text
 * and leaves the stored type alone.
 */
package com.landicorp.bluetooth.comm;

public final class AudioErrorInfo
{
  /**
   * Defaults to 8, a code setMessageFromCode does not list, so that code falls to the
   * unknown-error text.
   */
  private int errorType = 8;
  private String message;

  public AudioErrorInfo(String paramString)
  {
    this.message = paramString;
  }

  public final int getErrorType()
  {
    return this.errorType;
  }

  public final void setErrorType(int paramInt)
  {
    this.errorType = paramInt;
  }

  public final String getMessage()
  {
    return this.message;
  }

  /**
   * Codes 1 to 7 and 9 to 11 each pick their own text, and every other value, 8 and negatives
   * included, takes the default branch. errorType is not changed here, so call setErrorType as
   * well to keep type and message in step.
   */
  public final void setMessageFromCode(int paramInt)
  {
    switch (paramInt) {
	case 1:
		this.message = "Parse the wave data isn't over!";
		
		break;
		case 2:
			this.message = "Parse the wave data is already over!";
			
			break;
			case 3:
				this.message = "Failed to decode audio waveform, prompt send command again.";
				
				break;
				case 9:
					this.message = "AudioTrack write data error, you must call openDevice again.";
					
					break;
					case 10:
						this.message = "AudioRecord read data error, you must call openDevice again.";
						
						break;
						case 11:
							this.message = "Exchage state error,prompt send command again.";
							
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
											default:
												this.message = "Unknown Error, call closeResource and open device again.";
    }
  }
}
