#ifndef DECKED_DECK_H
#define DECKED_DECK_H

namespace Decked {
}

#endif
