package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.extractor.TrackOutput;

import com.google.android.exoplayer2.ParserException;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Base for per-track readers; each one writes samples to the TrackOutput it was given at
 * construction.
 */
public abstract class PayloadReader {

    public final TrackOutput trackOutput;

    public PayloadReader(TrackOutput trackOutput) {
        this.trackOutput = trackOutput;
    }

    /**
     * Parses the header and, if that succeeds, consumes the payload
     *
     * @param buffer the packet buffer
     * @param absolutePosition the position of the packet in the stream
     * @param timeUs the current track timestamp
     */
    public final void readPayload(ParsableByteArray buffer, long absolutePosition, int timeUs)
            throws ParserException {
        // consumePayload runs only when parseHeader returns true, so a subclass can skip a packet
        // by returning false. A ParserException from either step reaches the caller.
        if (parseHeader(buffer)) {
            consumePayload(buffer, absolutePosition, timeUs);
        }
    }

    /**
     * Parses the format header
     *
     * @param buffer the packet buffer containing the format header
     * @return true if the payload should be consumed
     */
    public abstract boolean parseHeader(ParsableByteArray buffer) throws ParserException;

    /**
     * Consumes the payload
     *
     * @param buffer the packet buffer containing the payload
     * @param absolutePosition the position of the payload in the stream
     * @param timeUs the current track timestamp
     */
    public abstract void consumePayload(
            ParsableByteArray buffer, long absolutePosition, int timeUs) throws ParserException;

    /** Thrown if this format is not supported */
    public static final class UnsupportedFormatException extends ParserException {
        public UnsupportedFormatException(String message) {
            super(message, null, false, com.google.android.exoplayer2.C.DATA_TYPE_MEDIA);
        }
    }
}
