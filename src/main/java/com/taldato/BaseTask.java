package com.taldato;

/**
 * Stand-in for the ad SDK's task, which is not rebuilt here.
 */
public class BaseTask {
}
