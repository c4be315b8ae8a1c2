package com.google.effect.visualizer;
