package com.ralvofen.rmpvast.internal.block
