package com.fr.web;

public enum ResourceType {
    FILE, OTHER
}
