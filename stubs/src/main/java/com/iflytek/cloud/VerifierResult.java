package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's voiceprint result (see SpeakerVerifier): ret 0 when the sample was taken
 * (training) or the speaker accepted (verification), err the reason of a refused sample, suc and
 * rgn the samples taken and needed in training, score the likeness in verification (0 to 100).
 */
public class VerifierResult {
    public int ret;
    public int err;
    public int suc;
    public int rgn;
    public double score;
}
