package app.room
