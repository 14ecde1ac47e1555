package com.dorvarex.flashdog
