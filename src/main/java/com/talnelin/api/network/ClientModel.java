package com.talnelin.api.network;

import java.io.Serializable;

/**
 * Base of the data objects that the open API carries inside its answers.
 */
public class ClientModel implements Serializable {
}
