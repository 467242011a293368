package com.ralvofen.kinolenta.ads
