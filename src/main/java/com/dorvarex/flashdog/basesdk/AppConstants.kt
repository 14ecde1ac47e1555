package com.dorvarex.flashdog.basesdk
