/*
 * Packs bits fed one at a time into byte packets, using two 2048-byte buffers so a finished packet
 * can wait while the next one fills. The caller moves the state through IDLE, PREAMBLE and DATA
 * with setState and pushes bits through feedBit. A packet closes when DATA returns to IDLE in
 * SILENCE mode, or when the byte count reaches dataLength plus preambleCount in LENGTH mode.
 * isPacketReady then stays true until extractPacket copies the packet out, and getters expose
 * fixed multiples of the samples per bit.
 */
package com.bbpos.audio;

final class SignalDecoder
{
  private double quarterPeriod;
  private double fourTenthsPeriod;
  private double sixTenthsPeriod;
  private double threeQuartersPeriod;
  private double oneAndQuarterPeriod;
  private double oneAndThreeQuartersPeriod;
  private double twoAndQuartersPeriod;
  private double sixPeriods;
  private boolean lastBit;
  private DecoderState state = DecoderState.IDLE;
  /**
   * True from a buffer swap until extractPacket runs or PREAMBLE is entered; while it is true a
   * newly finished packet is not swapped in, so the unread one survives.
   */
  private boolean packetReady = false;
  private byte[] bufferA = new byte[2048];
  private byte[] bufferB = new byte[2048];
  private byte[] activeBuffer = this.bufferA;
  private byte[] completedBuffer = null;
  /**
   * Capped at 2047, so bytes beyond the array keep overwriting the last slot instead of running
   * past the end.
   */
  private int byteIndex = 0;
  private int packetLength = 0;
  private int preambleCount = 0;
  private int dataLength = 0;

  private byte bitMask = -128;

  static {
    byte[] bytes = { -73, 65, -80, 68 };
  }

  private SyncPattern[] syncPatterns;
  private DecodeMode mode;
  private int sampleRate;
  private int baudRate;
  private double samplesPerBit;

  public SignalDecoder(DecodeMode mode, int baudRate, int sampleRate, SyncPattern[] syncPatterns)
  {
    this.syncPatterns = syncPatterns;
    this.mode = mode;
    // 44.1 kHz unless 16 kHz is requested
    this.sampleRate = 44100;
    this.baudRate = baudRate;

    // Double division: 44100 Hz at 2205 baud gives 20.0; a baudRate of 0 gives Infinity rather
    // than an exception.
    this.samplesPerBit = ((double) this.sampleRate / this.baudRate);

    computeThresholds();

    // Thresholds are recomputed so they follow 16000 Hz instead of 44100; at 1000 baud that is 16
    // samples per bit.
    if (sampleRate == 16000) {
      this.sampleRate = sampleRate;

      this.samplesPerBit = ((double) this.sampleRate / this.baudRate);

      computeThresholds();
    }
    reset();
  }

  /**
   * Caches fixed fractions and multiples of samplesPerBit; at 20 samples per bit these are 5, 8,
   * 12, 15, 25, 35, 45 and 120.
   */
  private void computeThresholds()
  {
    this.quarterPeriod = (0.25D * this.samplesPerBit);
    this.fourTenthsPeriod = (0.4D * this.samplesPerBit);
    this.sixTenthsPeriod = (0.6D * this.samplesPerBit);
    this.threeQuartersPeriod = (0.75D * this.samplesPerBit);
    this.oneAndQuarterPeriod = (1.25D * this.samplesPerBit);
    this.oneAndThreeQuartersPeriod = (1.75D * this.samplesPerBit);
    this.twoAndQuartersPeriod = (2.25D * this.samplesPerBit);
    this.sixPeriods = (6.0D * this.samplesPerBit);
  }

  final DecoderState getState() {
    return this.state;
  }

  /**
   * Writes one bit, most significant first, into the active byte: 0 clears the masked bit, 1 sets
   * it, and any other value leaves it unchanged but still uses up the position.
   */
  final void feedBit(byte bit) {
    if (bit == 0) {
      byte[] buffer = this.activeBuffer;
      int index = this.byteIndex;
      buffer[index] = ((byte)(buffer[index] & (this.bitMask ^ 0xFFFFFFFF)));
    } else if (bit == 1) {
      byte[] buffer = this.activeBuffer;
      int index = this.byteIndex;
      buffer[index] = ((byte)(buffer[index] | this.bitMask));
    }
    // A byte shift right is arithmetic, so 0x80 becomes 0xC0; the 0x7F mask drops the copied sign
    // bit to give 0x40, and after 0x01 the mask reaches 0, marking eight bits done.
    this.bitMask = ((byte)(this.bitMask >> 1));
    this.bitMask = ((byte)(this.bitMask & 0x7F));

    if (this.byteIndex < 2)
    {
      if (this.byteIndex == 0)
        this.lastBit = false;
      else if (this.byteIndex == 1) {
        this.lastBit = true;
      }
    }
    // a full byte has been shifted in
    if (this.bitMask == 0)
    {
      this.bitMask = -128;

      if (this.byteIndex < 2047) this.byteIndex += 1;

      if ((this.mode != DecodeMode.SILENCE) && (this.mode == DecodeMode.LENGTH))
        if (this.syncPatterns != null)
        {
          int firstByte = this.activeBuffer[0] & 0xFF;

          // After the first byte, a zero first byte clears dataLength and decoding goes on;
          // otherwise, or when syncPatterns is empty, the loop finds no match and IDLE is
          // requested.
          if (this.byteIndex == 1) {
            Boolean matched = Boolean.valueOf(false);

            for (SyncPattern pattern : this.syncPatterns)
            {
              if (firstByte == 0)
              {
                this.dataLength = 0;

                matched = Boolean.valueOf(true);
                break;
              }

            }

            if (!matched.booleanValue()) setState(DecoderState.IDLE); 
          }
          else if (this.byteIndex == 4)
          {
            for (SyncPattern pattern : this.syncPatterns) {
              if (firstByte == 0)
              {
                this.preambleCount = 0;
                break;
              }

            }

          }
          else if (this.byteIndex > 4)
            if (this.byteIndex >= this.dataLength + this.preambleCount)
            {
              setState(DecoderState.IDLE);

              if (!this.packetReady)
              {
                if (this.activeBuffer == this.bufferA) {
                  this.activeBuffer = this.bufferB;
                  this.completedBuffer = this.bufferA;
                } else {
                  this.activeBuffer = this.bufferA;
                  this.completedBuffer = this.bufferB;
                }
                this.packetReady = true;
                this.byteIndex = 0;
                this.bitMask = -128;

                this.packetLength = (this.dataLength + this.preambleCount);
              }
            }
        }
    }
  }

  /**
   * Does nothing when newState equals the current state. Entering IDLE zeroes byteIndex and
   * bitMask in every mode. In SILENCE mode, going from DATA to IDLE with no packet waiting first
   * swaps the buffers and records the whole bytes filled, so 12 full bytes plus a partial one give
   * packetLength 12.
   */
  final void setState(DecoderState newState)
  {
    DecoderState previousState = this.state;

    if (newState != this.state) {
      this.state = newState;

      if (this.state == DecoderState.IDLE) {
        if (this.mode == DecodeMode.SILENCE) {
          if ((previousState == DecoderState.DATA) && (!this.packetReady))
          {
            if (this.activeBuffer == this.bufferA) {
              this.activeBuffer = this.bufferB;
              this.completedBuffer = this.bufferA;
            } else {
              this.activeBuffer = this.bufferA;
              this.completedBuffer = this.bufferB;
            }
            this.packetReady = true;
            this.packetLength = this.byteIndex;
            this.byteIndex = 0;
            this.bitMask = -128;
          }
        }
        else if (this.mode == DecodeMode.LENGTH);
        this.byteIndex = 0;
        this.bitMask = -128;
      }
      else if (this.state == DecoderState.PREAMBLE) {
        this.packetReady = false;

        this.preambleCount = 0;
        this.dataLength = 0;

        this.byteIndex = 0;
        this.bitMask = -128;
      } else if (this.state == DecoderState.DATA)
      {
        this.lastBit = false;
      }
    }

    if (previousState != this.state)
    {
      if ((previousState != DecoderState.IDLE) || (this.state != DecoderState.PREAMBLE))
      {
        if ((previousState != DecoderState.PREAMBLE) || (this.state != DecoderState.DATA))
        {
          if ((previousState != DecoderState.DATA) || (this.state != DecoderState.IDLE))
          {
            if (previousState == DecoderState.PREAMBLE);
          }
        }
      }
    }
  }

  final DecodeMode getMode() { return this.mode; }

  final double getSamplesPerBit()
  {
    return this.samplesPerBit;
  }

  final boolean isPacketReady()
  {
    return this.packetReady;
  }

  final int getBaudRate() {
    return this.baudRate;
  }

  final boolean getLastBit()
  {
    return this.lastBit;
  }

  final double getQuarterPeriod()
  {
    return this.quarterPeriod;
  }

  final double getFourTenthsPeriod()
  {
    return this.fourTenthsPeriod;
  }

  final double getSixTenthsPeriod()
  {
    return this.sixTenthsPeriod;
  }

  final double getThreeQuartersPeriod()
  {
    return this.threeQuartersPeriod;
  }

  final double getOneAndQuarterPeriod()
  {
    return this.oneAndQuarterPeriod;
  }

  final double getOneAndThreeQuartersPeriod()
  {
    return this.oneAndThreeQuartersPeriod;
  }

  final double getTwoAndQuartersPeriod()
  {
    return this.twoAndQuartersPeriod;
  }

  final double getSixPeriods()
  {
    return this.sixPeriods;
  }

  final void reset()
  {
    this.state = DecoderState.IDLE;
    this.bufferA = new byte[2048];
    this.bufferB = new byte[2048];
    this.activeBuffer = this.bufferA;
    this.completedBuffer = null;

    this.byteIndex = 0;
    this.packetLength = 0;
    this.bitMask = -128;
    this.packetReady = false;

    this.preambleCount = 0;
    this.dataLength = 0;

    this.lastBit = false;
  }

  /**
   * Call only after isPacketReady is true; before any packet completes, completedBuffer is null
   * and System.arraycopy throws NullPointerException. The result is a new array, and packetReady
   * is cleared so the next packet can be swapped in.
   */
  final byte[] extractPacket()
  {
    byte[] packet = new byte[this.packetLength];
    System.arraycopy(this.completedBuffer, 0, packet, 0, this.packetLength);
    this.packetReady = false;
    this.lastBit = false;
    return packet;
  }
}
