package com.meiqia.core.bean;

/**
 * Stand-in for the Meiqia SDK's class of the same name (the SDK is not served by any registry).
 */
public class MQAgent {
}
