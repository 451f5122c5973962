/* Stand-in for the captcha SDK's result handler: one step that a verification passes through. */
package com.geetest.sdk;

public interface ResultHandler {

    void handle(ChallengeRequest request);

    void sendStatistics(ChallengeRequest request);

    int getLevel();

    void process(ChallengeRequest request);
}
