/*
 * Numeric streaming event codes, mapped to named cases with a reverse lookup by number.
 */
package com.melvivo.commons.core

enum class StreamingEventCodes(val code: Int) {
    CONNECTED(1000),
    SUCCESS_CONNECTION(1001),
    CONNECTION_FAILED(1002),
    RECONNECTING(1003),
    STOPPED(1004),
    BAD_NETWORK(1005),
    RTMP_TIMEOUT(1006),
    BUFFER_EMPTY(1100),
    BUFFER_BUFFERING(1101),
    BUFFER_FULL(1102),
    STREAM_EOF(1103),
    SCREEN_SIZE(1104);

    companion object {
        /**
         * Linear search by code; an unknown number such as 999 gives null instead of throwing.
         */
        fun valueOf(value: Int): StreamingEventCodes? = StreamingEventCodes.values().find { it.code == value }
    }
}
