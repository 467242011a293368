package com.dorsaren.core.webview.messages
