package com.fr.stable.fun.impl;

/**
 * 不需要sessionID的service
 */
public abstract class NoSessionIDService extends NoOPService {
}
